/*
 * Walks the shopping path from cart to placed order under Robolectric. Each test sets up the
 * server's cart and addresses with direct form posts, drives the screens, then checks both what
 * they show and what the server holds afterwards. The static helpers chain together: cart signs in
 * through home and waits for the cart's address status, and payment builds on cart, checkout and
 * the address list to reach the payment screen with two Spinach in the cart. The prices asserted
 * below follow from Spinach at ₹30 a unit and the Civil Lines shipping rule, so a change to either
 * breaks several tests at once.
 */
package digi.coders.freshveg4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.freshveg4u.activity.AddressActivity;
import digi.coders.freshveg4u.activity.CartActivity;
import digi.coders.freshveg4u.activity.HomeActivity;
import digi.coders.freshveg4u.activity.ManageAddressActivity;
import digi.coders.freshveg4u.activity.PaymentActivity;
import digi.coders.freshveg4u.activity.ProductDetailActivity;
import digi.coders.freshveg4u.activity.ThankyouActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CartToOrderTest extends ShopTestBase {

    /**
     * Flag 1 sets the quantity rather than adding to it. Posting 5 and then 7 for product 1 leaves
     * 7 in the cart, which is why the subtotal moves from ₹150 to ₹210 in the totals test.
     */
    static void addToCart(String productId, String quantity) {
        post("cart.php", "UserId", "1", "ProductId", productId, "Shopid", "1", "Quantity", quantity, "Flag", "1");
    }

    /**
     * Saves one address for user 1 with city and pincode ids of 1. After this the cart's Status
     * reads "true", so checkout opens the address list instead of the empty form.
     */
    static void addAddress() {
        post("add_address.php", "UserId", "1", "Name", "Asha Verma", "Email", "asha@example.com", "Mobile", "9876543210",
                "City", "1", "Pincode", "1", "Address", "12 Mall Road", "Flag", "1");
    }

    /**
     * Status is cleared before the click so the wait can only end on the reply for this cart load,
     * not on a value left over from an earlier one.
     */
    static CartActivity cart(String area) {
        HomeActivity home = home(area);
        CartActivity.Status = null;
        click(home, R.id.cart);
        CartActivity cart = next(CartActivity.class);
        waitFor("the cart", () -> CartActivity.Status != null);
        return cart;
    }

    /**
     * Reads a text view from the whole window, for the totals that sit outside the item list.
     */
    static String shown(CartActivity cart, int id) {
        return text(cart.getWindow().getDecorView(), id);
    }

    /** Cart, checkout, the address list, Deliver on its first row: the payment screen. */
    static PaymentActivity payment() {
        // Two Spinach at ₹30 give a ₹60 subtotal, under ₹200, so ₹20 shipping is added and the
        // payment screen shows ₹80.0.
        addToCart("1", "2");
        addAddress();
        CartActivity cart = cart("Civil Lines");
        click(cart, R.id.checkout);
        ManageAddressActivity addresses = next(ManageAddressActivity.class);
        // The row is tapped before its Deliver button, which shows on the path from the cart; the
        // drawer path keeps it hidden.
        View row = rows(addresses.findViewById(R.id.recycler), 1).get(0);
        click(row);
        click(row.findViewById(R.id.deliver));
        return next(PaymentActivity.class);
    }

    @Test
    public void theCartListsItsItemsAndPlusAndMinusChangeThemOnTheServer() {
        // Spinach at 2 × ₹30 = ₹60 plus one Carrot make the ₹105 subtotal, so the Carrot line
        // counts ₹45.
        addToCart("1", "2");
        addToCart("3", "1");
        CartActivity cart = cart("Civil Lines");
        RecyclerView list = cart.findViewById(R.id.recycler);
        View spinach = row(list, R.id.name, "Spinach");
        assertEquals("500 g bunch", text(spinach, R.id.title));
        assertEquals("₹30", text(spinach, R.id.price));
        assertEquals("₹40", text(spinach, R.id.cutprice));
        assertEquals("25%OFF", text(spinach, R.id.discount));
        assertEquals("2", text(spinach, R.id.number));
        assertEquals("₹105", shown(cart, R.id.sub_total));

        // Each button writes to the server and the cart reloads. One more Spinach makes 3 × 30 +
        // 45 = ₹135, and Carrot going from 1 to 0 removes it, leaving ₹90.
        click(spinach.findViewById(R.id.plus));
        waitFor("the reloaded cart", () -> shown(cart, R.id.sub_total).equals("₹135"));
        assertEquals(3, inCart("1"));
        click(row(list, R.id.name, "Carrot").findViewById(R.id.minus));
        waitFor("the reloaded cart", () -> shown(cart, R.id.sub_total).equals("₹90"));
        assertEquals(0, inCart("3"));
        // Minus while the cart reloads after plus.
        View left = row(list, R.id.name, "Spinach");
        click(left.findViewById(R.id.plus));
        waitFor("4 spinach", () -> inCart("1") == 4);
        click(left.findViewById(R.id.minus));
        waitFor("3 spinach", () -> inCart("1") == 3);

        // Tapping the row body, not a button, opens the product's detail screen.
        click(row(list, R.id.name, "Spinach"));
        next(ProductDetailActivity.class);
    }

    @Test
    public void totalsAddTwentyUnderTwoHundredWhenShippingIsFreeAndAddTheAreasAmount() {
        // Civil Lines adds ₹20 below a ₹200 subtotal: 5 × 30 = 150 gives 170.0, while 7 × 30 = 210
        // ships free at 210.0.
        addToCart("1", "5");
        CartActivity cart = cart("Civil Lines");
        assertEquals("₹150", shown(cart, R.id.sub_total));
        assertEquals("₹20", shown(cart, R.id.ship_cost));
        assertEquals("₹170.0", shown(cart, R.id.total_price));

        addToCart("1", "7");
        cart.refresh();
        waitFor("the reloaded cart", () -> shown(cart, R.id.sub_total).equals("₹210"));
        assertEquals("Free", shown(cart, R.id.ship_cost));
        assertEquals("₹210.0", shown(cart, R.id.total_price));

        // Clearing the stored area makes home show the area list again, so the next cart is for
        // Gomti Nagar. Its ₹30 is added even over ₹200, so 210 + 30 = 240.0, which is also kept in
        // the static totalprice.
        SharedPrefManagerLocation.getInstance(cart).logout();
        CartActivity paid = cart("Gomti Nagar");
        assertEquals("₹30", shown(paid, R.id.ship_cost));
        assertEquals("₹240.0", shown(paid, R.id.total_price));
        assertEquals("240.0", CartActivity.totalprice);
    }

    @Test
    public void anEmptyCartShowsItsEmptyViewAndCheckoutFollowsTheAddressStatus() {
        // With nothing in the cart, the empty view l3 shows and checkout is hidden.
        CartActivity empty = cart("Civil Lines");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.l3).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.checkout).getVisibility());

        addToCart("1", "1");
        empty.refresh();
        waitFor("the items", () -> empty.findViewById(R.id.checkout).getVisibility() == View.VISIBLE);
        // There is no saved address yet, so checkout opens the address form.
        click(empty, R.id.checkout);
        next(AddressActivity.class);

        addAddress();
        empty.refresh();
        // Waiting for Status "true" makes sure the reloaded cart has seen the new address before
        // checkout is clicked.
        waitFor("the address status", () -> "true".equals(CartActivity.Status));
        click(empty, R.id.checkout);
        next(ManageAddressActivity.class);
    }

    @Test
    public void theAddressFormChecksEachFieldAndSavesToTheAddressList() {
        addToCart("1", "1");
        click(cart("Civil Lines"), R.id.checkout);
        AddressActivity form = next(AddressActivity.class);
        Spinner city = form.findViewById(R.id.city);
        Spinner pincode = form.findViewById(R.id.pincode);
        // The pincode spinner is filled by a server reply for the selected city, with two entries
        // for Lucknow.
        waitFor("the pincodes", () -> pincode.getAdapter() != null && pincode.getAdapter().getCount() == 2);
        assertEquals("Lucknow", city.getAdapter().getItem(0));
        assertEquals("Kanpur", city.getAdapter().getItem(1));
        assertEquals("226010", pincode.getAdapter().getItem(1));
        // The user reads the form a moment, then picks another city: the pincode list follows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        city.setSelection(1);
        waitFor("Kanpur's pincodes", () -> pincode.getAdapter().getCount() == 1 && pincode.getAdapter().getItem(0).equals("208001"));

        // Each row gives the name, mobile and address to type, the id name of the field that
        // should carry the error, and that error's text.
        String[][] checks = {
                {"", "9876543210", "1 Canal Road", "name", "Please Enter Name"},
                {"Asha 2", "9876543210", "1 Canal Road", "name", "Please Enter Valid Name"},
                {"Asha", "", "1 Canal Road", "mobile", "Please Enter Mobile Number"},
                {"Asha", "9876543210", "", "address", "Please Enter Address"},
                {"Asha", "98765", "1 Canal Road", "mobile", "Please Enter Valid Mobile Number"}};
        for (String[] check : checks) {
            type(form, R.id.name, check[0]);
            type(form, R.id.mobile, check[1]);
            type(form, R.id.address, check[2]);
            // Errors are cleared before each save so the assertion sees only the one set by this
            // save.
            for (int id : new int[] {R.id.name, R.id.mobile, R.id.address}) ((EditText) form.findViewById(id)).setError(null);
            click(form, R.id.save);
            // Resolves the id name from the row to its view id at run time.
            int field = form.getResources().getIdentifier(check[3], "id", form.getPackageName());
            assertEquals(check[4], String.valueOf(((EditText) form.findViewById(field)).getError()));
        }

        // The last row left an invalid mobile, so only that field is fixed; the name and address
        // from the loop are kept.
        type(form, R.id.mobile, "9876543210");
        click(form, R.id.save);
        ManageAddressActivity addresses = next(ManageAddressActivity.class);
        assertTrue(form.isFinishing());
        View row = rows(addresses.findViewById(R.id.recycler), 1).get(0);
        assertEquals("Asha", text(row, R.id.name));
        // The list joins address, city and pincode, with a newline after the address; Kanpur and
        // 208001 come from the spinners chosen above.
        assertEquals("1 Canal Road,\nKanpur,208001", text(row, R.id.address));
    }

    @Test
    public void editOpensTheFormPrefilledFromTheServer() {
        addAddress();
        HomeActivity home = home("Civil Lines");
        click(home, R.id.my_address);
        ManageAddressActivity addresses = next(ManageAddressActivity.class);
        click(rows(addresses.findViewById(R.id.recycler), 1).get(0).findViewById(R.id.edit));
        AddressActivity form = next(AddressActivity.class);
        // The form fills from a server reply, so the wait is on a field's text rather than on the
        // screen opening.
        waitFor("the address", () -> text(form.getWindow().getDecorView(), R.id.email).equals("asha@example.com"));
        assertEquals("12 Mall Road", text(form.getWindow().getDecorView(), R.id.address));
        assertEquals("Asha Verma", text(form.getWindow().getDecorView(), R.id.name));
        assertEquals("9876543210", text(form.getWindow().getDecorView(), R.id.mobile));
    }

    @Test
    public void failedRepliesCrashNothingAndTheCartShowsWhatTheServerKept() {
        HomeActivity home = home("Civil Lines");
        CartActivity.Status = null;
        // The failing map makes the server answer the matching request with the given status. Here
        // the cart load fails, yet checkout still opens the address list.
        server.failing.put("cart.php2", 500);
        click(home, R.id.cart);
        CartActivity cart = next(CartActivity.class);
        click(cart, R.id.checkout);
        ManageAddressActivity addresses = next(ManageAddressActivity.class);

        // With the address save failing, the form stays open instead of finishing.
        server.failing.put("address.php1", 500);
        click(addresses, R.id.add_address);
        AddressActivity form = next(AddressActivity.class);
        type(form, R.id.name, "Asha");
        type(form, R.id.mobile, "9876543210");
        type(form, R.id.address, "1 Canal Road");
        click(form, R.id.save);
        assertFalse(form.isFinishing());

        // Failures are cleared before the cart is set up, so the row's plus button has a loaded
        // cart to act on.
        server.failing.clear();
        addToCart("1", "2");
        cart.refresh();
        View spinach = row(cart.findViewById(R.id.recycler), R.id.name, "Spinach");
        // Both a 500 and a 0 status must leave the shown count and the server quantity at 2; each
        // wait ends once plus is visible again after its request.
        for (int failure : new int[] {500, 0}) {
            server.failing.put("cart.php1", failure);
            click(spinach.findViewById(R.id.plus));
            waitFor("the reply", () -> spinach.findViewById(R.id.plus).getVisibility() == View.VISIBLE);
            assertEquals("2", text(spinach, R.id.number));
        }
        assertEquals(2, inCart("1"));
    }

    @Test
    public void deleteAsksFirstAndDeliverShowsOnlyFromTheCart() {
        addAddress();
        HomeActivity home = home("Civil Lines");
        click(home, R.id.my_address);
        ManageAddressActivity addresses = next(ManageAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recycler);
        View row = rows(list, 1).get(0);
        click(row);
        // Reached from the drawer, the address list hides Deliver even on a tapped row.
        assertEquals(View.GONE, row.findViewById(R.id.deliver).getVisibility());

        click(row.findViewById(R.id.delete));
        // Delete only acts after the positive button of the confirming dialog.
        click(dialog("Delete Address?").getButton(Dialog.BUTTON_POSITIVE));
        waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 0);
        // With the only address gone, the server's address list answers with an error.
        assertTrue(post("add_address.php", "UserId", "1", "Flag", "2").contains("\"error\""));

        PaymentActivity payment = payment();
        // The Aid extra passed to payment is the id of the address that was delivered to.
        String aid = payment.getIntent().getStringExtra("Aid");
        assertTrue(post("add_address.php", "UserId", "1", "Flag", "2").contains("\"AddressId\":\"" + aid + "\""));
        assertEquals("₹80.0", text(payment.getWindow().getDecorView(), R.id.amount));
    }

    @Test
    public void placingTheOrderEmptiesTheCartClosesItAndThanksWithTheOrderId() {
        PaymentActivity payment = payment();
        // Placing the order finishes the cart screen held in the static cart_activity, empties the
        // server cart and shows the new OrderId.
        click(payment, R.id.place_order);
        ThankyouActivity thanks = next(ThankyouActivity.class);
        assertTrue(CartActivity.cart_activity.isFinishing());
        assertEquals(0, inCart("1"));
        assertEquals("#" + PaymentActivity.OrderId, text(thanks.getWindow().getDecorView(), R.id.orderid));
        assertTrue(post("order_history.php", "UserId", "1", "Flag", "1").contains("\"OrderId\":\"" + PaymentActivity.OrderId + "\""));

        // A second payment screen opens, then the Flag 5 post leaves the server cart empty behind
        // it. The server refuses the order with a toast and the screen stays open.
        PaymentActivity again = payment();
        post("cart.php", "UserId", "1", "Flag", "5");
        click(again, R.id.place_order);
        waitFor("the refusal", () -> "Your cart is empty".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void thankYouGoesHomeOrToTheOrdersAndBackOnlyShowsTheSnackbar() {
        click(payment(), R.id.place_order);
        ThankyouActivity thanks = next(ThankyouActivity.class);
        // Back does not leave the thank-you screen; it only shows the snackbar.
        thanks.onBackPressed();
        waitFor("the snackbar", () -> "Press ok to continue".equals(
                text(thanks.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text)));
        assertFalse(thanks.isFinishing());

        // Manage goes home with the order list shown; its first row reads the order id, the ₹80.0
        // amount and the status.
        click(thanks, R.id.manage);
        HomeActivity home = next(HomeActivity.class);
        ListView orders = home.findViewById(R.id.orders);
        waitFor("the orders", () -> orders.getVisibility() == View.VISIBLE);
        assertEquals("#" + PaymentActivity.OrderId + "  ₹80.0  Placed", orders.getAdapter().getItem(0));

        // ManageOrder reads empty once home has opened with the orders.
        assertEquals("", Constaints.ManageOrder);

        // A thank-you screen launched on its own leads through continue to a home whose order list
        // stays hidden. Waiting for the two category rows makes sure home has loaded before the
        // check.
        click(launch(ThankyouActivity.class, null), R.id.continue_buy);
        HomeActivity plain = next(HomeActivity.class);
        rows(plain.findViewById(R.id.category_recycler), 2);
        assertEquals(View.GONE, plain.findViewById(R.id.orders).getVisibility());
    }
}
