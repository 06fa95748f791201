// Stand-in for Play Integrity's integrity manager.
package h1;

public interface d_2 {
}
