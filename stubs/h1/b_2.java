// Stand-in for Play Integrity's token response.
package h1;

public interface b_2 {
}
