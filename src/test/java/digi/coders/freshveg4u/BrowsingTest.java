/*
 * Robolectric tests that walk the browsing screens against a scripted server. They cover
 * home-category tabs, the shop path with its search, the cart quantity buttons, replacing a cart
 * from another shop, the guest sign-in prompt and the product page. shopProducts drives the shop
 * path to a product list and is shared by four tests. Tests that need cart contents post them to
 * cart.php before opening any screen, then check the server's totals with inCart alongside what
 * the screens show.
 */
package digi.coders.freshveg4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import digi.coders.freshveg4u.activity.CartActivity;
import digi.coders.freshveg4u.activity.CategoryActivity;
import digi.coders.freshveg4u.activity.HomeActivity;
import digi.coders.freshveg4u.activity.LocationActivity;
import digi.coders.freshveg4u.activity.ProductDetailActivity;
import digi.coders.freshveg4u.activity.ShopProductActivity;
import digi.coders.freshveg4u.activity.ShowShopActivity;
import digi.coders.freshveg4u.activity.StartActivity;
import digi.coders.freshveg4u.activity.SubCategoryActivity;
import digi.coders.freshveg4u.helper.Constaints;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;

public class BrowsingTest extends ShopTestBase {

    /** Home, shops, the shop, Vegetables, the subcategory: that shop's products. */
    static ShopProductActivity shopProducts(HomeActivity home, String shop, String subcategory) {
        // Starts from the home screen; each next() takes the activity that the previous click
        // started.
        click(home, R.id.shops);
        ShowShopActivity shops = next(ShowShopActivity.class);
        // Rows are found by the text of one child view, so the shop and subcategory are chosen by
        // their displayed names.
        click(row(shops.findViewById(R.id.recycler), R.id.store_name, shop));
        CategoryActivity categories = next(CategoryActivity.class);
        // The category is always "Vegetables"; only the shop and subcategory vary.
        click(row(categories.findViewById(R.id.recycler), R.id.title, "Vegetables"));
        SubCategoryActivity subcategories = next(SubCategoryActivity.class);
        // On the shop path SubCategoryActivity shows its plain list, whose rows open
        // ShopProductActivity.
        click(row(subcategories.findViewById(R.id.recycler), R.id.name, subcategory));
        return next(ShopProductActivity.class);
    }

    static RecyclerView shownTab(SubCategoryActivity screen) {
        // Unselected tab fragments are hidden, so only the selected one is visible; get() throws
        // NoSuchElementException if none is visible yet.
        Fragment tab = screen.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
        return tab.getView().findViewById(R.id.product_recycler);
    }

    @Test
    public void aHomeCategoryShowsATabPerSubcategoryWithItsProductsOfAllShops() {
        HomeActivity home = home("Civil Lines");
        click(row(home.findViewById(R.id.category_recycler), R.id.title, "Vegetables"));
        // The tap sets the flag synchronously, before the new screen reads it.
        assertEquals("HomeCategory", Constaints.HomeCategory);
        SubCategoryActivity screen = next(SubCategoryActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tabs are added only when the async reply lands, so the test waits until both exist.
        waitFor("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Leafy Greens", tabs.getTabAt(0).getText());
        assertEquals("Root Vegetables", tabs.getTabAt(1).getText());
        List<String> leafy = List.of("Spinach,500 g bunch", "Coriander,100 g", "Fenugreek,250 g");
        // Tab 0 is selected automatically and lists Leafy Greens products from all shops; texts
        // waits until three rows are present.
        assertEquals(leafy, texts(shownTab(screen), R.id.name, 3));

        // Selecting tab 1 attaches its fragment and hides tab 0's.
        tabs.getTabAt(1).select();
        assertEquals(List.of("Carrot,1 kg", "Potato,2 kg"), texts(shownTab(screen), R.id.name, 2));
        tabs.getTabAt(0).select();
        // Returning to tab 0 shows the kept fragment again with the same three rows.
        assertEquals(leafy, texts(shownTab(screen), R.id.name, 3));

        // The next products.php reply fails with status 500; the screen is expected to show the
        // literal text "null" as its toast.
        server.failing.put("products.php", 500);
        // The home screen is still alive underneath, so a second category can be tapped on it
        // directly.
        click(row(home.findViewById(R.id.category_recycler), R.id.title, "Fruits"));
        next(SubCategoryActivity.class);
        waitFor("the failed reply, shown raw", () -> "null".equals(toast()));
    }

    @Test
    public void theShopPathListsThatShopsProductsAndTheSearchNarrowsThem() {
        HomeActivity home = home("Civil Lines");
        click(home, R.id.shops);
        ShowShopActivity shops = next(ShowShopActivity.class);
        // Both shops in the area are listed in the server's order.
        assertEquals(List.of("Green Basket", "Daily Fresh"), texts(shops.findViewById(R.id.recycler), R.id.store_name, 2));
        click(row(shops.findViewById(R.id.recycler), R.id.store_name, "Daily Fresh"));
        CategoryActivity categories = next(CategoryActivity.class);
        assertEquals(List.of("Vegetables", "Fruits"), texts(categories.findViewById(R.id.recycler), R.id.title, 2));
        // Both screens are closed so that shopProducts can start again from home.
        categories.finish();
        shops.finish();

        ShopProductActivity products = shopProducts(home, "Green Basket", "Leafy Greens");
        // The shop path must leave the flag empty, or SubCategoryActivity would have shown tabs
        // instead of its list.
        assertEquals("", Constaints.HomeCategory);
        RecyclerView list = products.findViewById(R.id.recycler);
        assertEquals(List.of("Spinach,500 g bunch", "Coriander,100 g"), texts(list, R.id.name, 2));
        // "SPIN" keeps Spinach, so matching ignores case; "100 g" matches the title part of the
        // row text.
        type(products, R.id.search, "SPIN");
        assertEquals(List.of("Spinach,500 g bunch"), texts(list, R.id.name, 1));
        type(products, R.id.search, "100 g");
        assertEquals(List.of("Coriander,100 g"), texts(list, R.id.name, 1));
        // "organic" appears in neither shown row text yet keeps Coriander, so the filter is
        // expected to match on another product field.
        type(products, R.id.search, "organic");
        assertEquals(List.of("Coriander,100 g"), texts(list, R.id.name, 1));
        // An empty query restores both rows.
        type(products, R.id.search, "");
        assertEquals(2, rows(list, 2).size());
    }

    @Test
    public void addPlusAndMinusSendTheNewTotalWithinZeroToTen() {
        // Puts 10 of product 2, which the later checks show to be Coriander, in user 1's cart, to
        // test the upper limit.
        post("cart.php", "UserId", "1", "ProductId", "2", "Shopid", "1", "Quantity", "10", "Flag", "1");
        ShopProductActivity products = shopProducts(home("Civil Lines"), "Green Basket", "Leafy Greens");
        RecyclerView list = products.findViewById(R.id.recycler);
        View spinach = row(list, R.id.name, "Spinach,500 g bunch");
        // Spinach is not in the cart, so its quantity controls start hidden.
        assertEquals(View.GONE, spinach.findViewById(R.id.qty_lyt).getVisibility());
        int[] buttons = {R.id.product_add, R.id.plus, R.id.minus, R.id.minus};
        // Traced: Add gives 1, plus gives 2, minus gives 1 and a second minus gives 0.
        int[] totals = {1, 2, 1, 0};
        for (int i = 0; i < buttons.length; i++) {
            // Each change reloads the list; the next tap waits for that, as a user would.
            RecyclerView.Adapter<?> before = list.getAdapter();
            int expected = totals[i];
            click(row(list, R.id.name, "Spinach,500 g bunch").findViewById(buttons[i]));
            // Passes only when the server holds the new total and the list has a new adapter.
            waitFor(expected + " in the cart", () -> inCart("1") == expected && list.getAdapter() != before);
        }
        // At zero the row swaps its quantity controls back for the Add button.
        waitFor("the Add button back", () -> row(list, R.id.name, "Spinach,500 g bunch").findViewById(R.id.product_add).getVisibility() == View.VISIBLE);
        click(row(list, R.id.name, "Spinach,500 g bunch").findViewById(R.id.minus));
        // A minus at zero leaves the count at 0; it never goes negative.
        assertEquals("0", text(row(list, R.id.name, "Spinach,500 g bunch"), R.id.number));

        // Coriander starts at 10 from the prefilled cart; a plus there keeps both the screen and
        // the server at 10.
        waitFor("10 coriander", () -> text(row(list, R.id.name, "Coriander,100 g"), R.id.number).equals("10"));
        click(row(list, R.id.name, "Coriander,100 g").findViewById(R.id.plus));
        assertEquals("10", text(row(list, R.id.name, "Coriander,100 g"), R.id.number));
        assertEquals(10, inCart("2"));
    }

    @Test
    public void anotherShopsProductAsksToReplaceTheCartAndYesEmptiesIt() {
        // One item from shop 1 is already in the cart, so adding Daily Fresh's Fenugreek mixes two
        // shops and must prompt.
        post("cart.php", "UserId", "1", "ProductId", "1", "Shopid", "1", "Quantity", "2", "Flag", "1");
        ShopProductActivity products = shopProducts(home("Civil Lines"), "Daily Fresh", "Leafy Greens");
        click(row(products.findViewById(R.id.recycler), R.id.name, "Fenugreek,250 g").findViewById(R.id.product_add));
        click(dialog("Replace cart item?").getButton(Dialog.BUTTON_POSITIVE));
        // Answering yes empties the cart instead of swapping the item.
        waitFor("an empty cart", () -> "Your cart is empty now".equals(toast()));
        assertEquals(0, inCart("1"));
        // Neither the old item nor the one being added is left in the cart.
        assertEquals(0, inCart("5"));
    }

    @Test
    public void aGuestIsAskedToSignInAndYesOpensSignIn() {
        // Skipping sign-in and choosing the first location enters the app as a guest.
        click(signInScreen(), R.id.skip);
        LocationActivity location = next(LocationActivity.class);
        click(rows(location.findViewById(R.id.recycler), 1).get(0));
        ShopProductActivity products = shopProducts(next(HomeActivity.class), "Green Basket", "Leafy Greens");
        click(row(products.findViewById(R.id.recycler), R.id.name, "Spinach,500 g bunch").findViewById(R.id.product_add));
        // Yes on the sign-in prompt opens the start screen rather than adding to the cart.
        click(dialog("Login to Addtocart?").getButton(Dialog.BUTTON_POSITIVE));
        next(StartActivity.class);
    }

    @Test
    public void theProductPageShowsTheProductAndItsCartQuantityAndBuyNowOpensTheCart() {
        // Puts 2 of product 3, Carrot, in the cart, so the page should open showing 2.
        post("cart.php", "UserId", "1", "ProductId", "3", "Shopid", "1", "Quantity", "2", "Flag", "1");
        ShopProductActivity products = shopProducts(home("Civil Lines"), "Green Basket", "Root Vegetables");
        click(row(products.findViewById(R.id.recycler), R.id.name, "Carrot,1 kg"));
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        waitFor("the product", () -> text(detail.getWindow().getDecorView(), R.id.productname).equals("Carrot"));
        View page = detail.getWindow().getDecorView();
        // The pager and its dot indicator both have one entry per product image: two here.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(2, ((CircleIndicator) detail.findViewById(R.id.indicator)).getChildCount());
        // The offer price is 45 and the old price 60; the saving is 60 - 45 = 15, and 15 / 60
        // gives the 25%.
        assertEquals("₹45 /-", text(page, R.id.price));
        assertEquals("₹60 /-", text(page, R.id.cutprice));
        assertEquals("(25%)", text(page, R.id.discount_percentage));
        assertEquals("₹15", text(page, R.id.discount_price));
        assertEquals("Vegetables", text(page, R.id.pcategory));
        assertEquals("Farm Fresh", text(page, R.id.pbrand));
        assertEquals("Crunchy red carrots.", text(page, R.id.detail));
        // The quantity picker opens at the current cart quantity, not at 1.
        assertEquals("2", text(page, R.id.number));

        click(detail, R.id.plus);
        // Plus moves the count to 3, and Add to cart sends that total to the server.
        click(detail, R.id.addtocart);
        waitFor("3 in the cart", () -> inCart("3") == 3);
        // Ten pluses from 3 stop at the limit of 10.
        for (int i = 0; i < 10; i++) click(detail, R.id.plus);
        assertEquals("10", text(page, R.id.number));
        // Eleven minuses from 10 stop at 0; reaching zero shows the Add button and also empties
        // this item on the server.
        for (int i = 0; i < 11; i++) click(detail, R.id.minus);
        assertEquals("0", text(page, R.id.number));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_add).getVisibility());
        waitFor("none in the cart", () -> inCart("3") == 0);

        // Buy now from zero opens the cart with one of this product in it.
        click(detail, R.id.buynow);
        next(CartActivity.class);
        assertEquals(1, inCart("3"));
        // After Buy now, the page's quantity controls are not shown.
        assertTrue(detail.findViewById(R.id.qty_lyt).getVisibility() != View.VISIBLE);
    }
}
