// Stand-in for the Flutter engine's reply to a method call.
package g3;

public interface j_2 {
    void d(Object result);

    void a(String code, String message, Object details);

    void b();
}
