package my.com.daldebex;

public final class R {
    private R() {
    }
}
