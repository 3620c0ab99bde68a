/*
 * A callback with one method; TabFragment implements it and hands itself to BestDealAdapter.
 */
package digi.coders.freshveg4u.helper;

public interface Referesh {
    void refresh();
}
