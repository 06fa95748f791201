// Stand-in for AppCompat's saved-state provider, registered under "androidx:appcompat"; it has no state to save here.
package g;

public class h {
    public final j_2 activity;

    public h(j_2 activity) {
        this.activity = activity;
    }
}
