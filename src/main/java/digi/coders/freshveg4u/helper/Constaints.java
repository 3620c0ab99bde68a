/*
 * Holds public static strings that any class can read or reassign at run time: the API base
 * address and several flags that start out empty.
 */
package digi.coders.freshveg4u.helper;

public class Constaints {
public static String BASE_URL = "https://greengrocer.example/API/";
    public static String EdtAddress = "";
    public static String HomeCategory = "";
    public static String HomeCategorySub = "";
    public static String ShopByStore = "";
    public static String Search = "";
    public static String SearchFilter = "";
    public static String ProductFromDrawer = "";
    public static String MyAddressFromDrawer = "";


    public static String ManageOrder = "";


    public static String BUYNOW = "";


}
