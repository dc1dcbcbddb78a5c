package unnamed;

/**
 * Names shared by the app's screens.
 */
public class AppConstants {

    /**
     * The folder under external storage that saved pictures go into.
     */
    public static String folderName = "PhotoBlender";
}
