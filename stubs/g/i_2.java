// Stand-in for AppCompat's context-available listener; it has nothing to restore here.
package g;

public class i_2 {
    public final j_2 activity;

    public i_2(j_2 activity) {
        this.activity = activity;
    }
}
