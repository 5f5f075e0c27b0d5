// Stand-in for the colour picker's OnColorSelectedListener (obfuscated e.e.a.e).
package e.e.a;

public interface e_2 {
    void a(int color);
}
