// Stand-in for Cordova's plugin manager; the app has no Cordova plugins.
package z1;

public class g0_2 {
}
