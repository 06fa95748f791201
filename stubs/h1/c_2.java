// Stand-in for Play Integrity's token provider.
package h1;

public interface c_2 {
}
