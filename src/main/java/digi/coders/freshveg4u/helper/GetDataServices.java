/*
 * Declares the app's HTTP API as a Retrofit interface, where each method becomes a request to a
 * PHP script resolved against the base address. Callers get an implementation from a Retrofit
 * instance, as TabFragment does with RetrofitClientInstance, then enqueue the returned Call. Most
 * requests are form-encoded POSTs, and several scripts serve many operations, told apart by the
 * Flag field. Each method's declared type, JsonArray, JsonObject or String, is what Gson or the
 * converter must build from that script's reply, so it has to match the reply's top-level shape.
 */
package digi.coders.freshveg4u.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GetDataServices {

    /**
     * The three reset_password.php calls share one script; the caller's Flag value picks verify,
     * resend or change.
     */
    @FormUrlEncoded
    @POST("reset_password.php")
    Call<JsonArray> forgetverifyOtp(@Field("Mobile") String Mobile, @Field("OTP") String OTP, @Field("Flag") String Flag);

     @FormUrlEncoded
    @POST("reset_password.php")
    Call<JsonArray> forgetresendOtp(@Field("Mobile") String Mobile, @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("reset_password.php")
    Call<JsonArray> forgetchangepassword(@Field("Mobile") String Mobile, @Field("NewPassword") String NewPassword, @Field("Flag") String Flag);



    /**
     * add_address.php backs manageAddress, DeleteAddress, ShowAddress and addAddress, which differ
     * only in fields, Flag and whether the reply is read as an object or an array.
     */
    @FormUrlEncoded
    @POST("add_address.php")
    Call<JsonObject> manageAddress(@Field("UserId") String UserId, @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("add_address.php")
    Call<JsonArray> DeleteAddress(@Field("AddressId") String AddressId, @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("add_address.php")
    Call<JsonObject> ShowAddress(@Field("AddressId") String AddressId, @Field("Flag") String Flag);

    /**
     * A GET with no fields, so nothing is sent beyond the path.
     */
    @GET("shopkeeper.php")
    Call<JsonObject> showShop();


    @GET("slider.php")
    Call<JsonObject> slider();


    /**
     * category.php returns top-level categories with just a Flag; subcategory below adds
     * CategoryId to the same script.
     */
    @FormUrlEncoded
    @POST("category.php")
    Call<JsonObject> category(@Field("Flag") String Flag);



    @FormUrlEncoded
    @POST("category.php")
    Call<JsonObject> subcategory(@Field("CategoryId") String CategoryId, @Field("Flag") String Flag);

    /**
     * TabFragment sends ShopId "0" and an empty UserId when no user is logged in, so the script
     * receives every field even when it is blank.
     */
    @FormUrlEncoded
    @POST("products.php")
    Call<JsonObject> product(@Field("CategoryId") String CategoryId, @Field("SubCategoryId") String SubCategoryId, @Field("ShopId") String ShopId, @Field("UserId") String UserId);


    @FormUrlEncoded
    @POST("search.php")
    Call<JsonObject> searchproduct(@Field("ShopId") String ShopId, @Field("Flag") String Flag);

    /**
     * Despite its name, requests search_product.php by GET with no fields.
     */
    @GET("search_product.php")
    Call<JsonObject> Location();

    @FormUrlEncoded
    @POST("single_product.php")
    Call<JsonObject> ProductDetail(@Field("ProductId") String ProductId, @Field("UserId") String UserId);

    @FormUrlEncoded
    @POST("shopcategory.php")
    Call<JsonObject> Shopcategory(@Field("ShopId") String ShopId, @Field("Flag") String Flag);




    /**
     * register.php serves OTP check, OTP resend, login and sign-up, each with its own field set
     * and Flag, and every reply is read as an array.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<JsonArray> verifyOtp(@Field("Mobile") String Mobile,
                              @Field("OTP") String OTP,
                              @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("register.php")
    Call<JsonArray> resendOtp(@Field("Mobile") String Mobile,
                              @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("register.php")
    Call<JsonArray> sendLogin(@Field("UserName") String UserName,
                              @Field("Password") String Password,
                              @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("register.php")
    Call<JsonArray> sendRegister(@Field("Name") String Name,
                                 @Field("Email") String Email,
                                 @Field("Mobile") String Mobile,
                                 @Field("City") String City,
                                 @Field("Pincode") String Pincode,
                                 @Field("Area") String Area,
                                 @Field("Address") String Address,
                                 @Field("Password") String Password,
                                 @Field("Flag") String Flag);

    /**
     * address.php is called in a chain: City lists cities, pincode takes a City, and loclity takes
     * a PinId.
     */
    @FormUrlEncoded
    @POST("address.php")
    Call<JsonObject> City(@Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("address.php")
    Call<JsonObject> pincode(@Field("City") String City, @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("address.php")
    Call<JsonObject> loclity(@Field("PinId") String PinId, @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("add_address.php")
    Call<JsonArray> addAddress(@Field("UserId") String UserId,
                               @Field("Name") String Name,
                               @Field("Email") String Email,
                               @Field("Mobile") String Mobile,
                               @Field("City") String City,
                               @Field("Pincode") String Pincode,
                               @Field("Address") String Address,
                               @Field("Flag") String Flag);


    /**
     * The shop field is sent under the key Shopid exactly as written, unlike ShopId elsewhere;
     * changing the case changes the key the server receives.
     */
    @FormUrlEncoded
    @POST("cart.php")
    Call<JsonArray> Addtocart(@Field("UserId") String UserId,
                              @Field("ProductId") String ProductId,
                              @Field("Shopid") String Shopid,
                              @Field("Quantity") String Quantity,
                              @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("cart.php")
    Call<JsonArray> ShowCart(@Field("UserId") String UserId,
                            @Field("AreaId") String AreaId,
                          @Field("Flag") String Flag);


    /**
     * Unlike the other cart.php calls, the reply is declared as a plain String rather than a
     * parsed Gson tree.
     */
    @FormUrlEncoded
    @POST("cart.php")
    Call<String> ShowCartItem(@Field("UserId") String UserId,
                               @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("cart.php")
    Call<JsonArray> DeleteCart(@Field("UserId") String UserId,
                               @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("profile.php")
    Call<JsonObject> ShowProfile(@Field("UserId") String UserId,
                                 @Field("Flag") String Flag);



    /**
     * CheckOut sends no Flag, only the user, address, payment mode, amount and charge.
     */
    @FormUrlEncoded
    @POST("checkout.php")
    Call<JsonArray> CheckOut(@Field("UserId") String UserId,
                             @Field("AddressId") String AddressId,
                             @Field("PaymentMode") String PaymentMode,
                             @Field("Amount") String Amount,
                             @Field("Charge") String Charge);


    /**
     * Requests trending_products.php for the given user.
     */
    @FormUrlEncoded
    @POST("trending_products.php")
    Call<JsonObject> favourite(@Field("UserId") String UserId);


    /**
     * order_history.php lists orders by UserId here and details by OrderId below, with Flag
     * telling the two apart.
     */
    @FormUrlEncoded
    @POST("order_history.php")
    Call<JsonObject> ShowMyorder(@Field("UserId") String UserId,
                                 @Field("Flag") String Flag);


    @FormUrlEncoded
    @POST("order_history.php")
    Call<JsonObject> ShowMyorderDetail(@Field("OrderId") String OrderId,
                                 @Field("Flag") String Flag);

    @FormUrlEncoded
    @POST("cancelorder.php")
    Call<JsonObject> orderCancel(@Field("OrderId") String OrderId,
                                 @Field("UserId") String UserId);

    /**
     * Sends CartId, Type and Flag to refund.php, and the reply is read as an object.
     */
    @FormUrlEncoded
    @POST("refund.php")
    Call<JsonObject> OrderRefund(@Field("CartId") String CartId,
                                 @Field("Type") String Type,
                                 @Field("Flag") String Flag);










}
