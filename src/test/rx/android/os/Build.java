package android.os;

/** Test-only: RxJava 1 reads Build.VERSION through the system class loader, outside Robolectric's sandbox. */
public class Build {
    public static class VERSION {
        public static int SDK_INT = 0;
    }
}
