// Stand-in for a Play services task's success listener.
package g1;

public interface c_2 {
    void a(Object result);
}
