// Stand-in for the Kotlin runtime's function of one argument.
package C3;

public interface l_2 {
    Object invoke(Object obj);
}
