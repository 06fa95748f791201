// Stand-in for a Play services task completion source: the task its producer completes.
package g1;

public class e {
    public final h a = new h();
}
