// Stand-in for a Play services task's failure listener.
package g1;

public interface b_2 {
    void a(Exception exception);
}
