package popularize.android.ys.com.code;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import popularize.android.ys.com.code.activity.LoginActivity;

import static org.junit.Assert.assertTrue;

/**
 * The start: launches the app from its launcher entry, prints what the screen shows and writes a PNG
 * of it to target/app-start.png. Run alone with: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.finishAll();
    }

    @Test
    public void freshInstallShowsLoginWithPrivacyDialog() throws Exception {
        driver.launch();
        driver.waitForTop(LoginActivity.class);
        System.out.println("Foreground activity: " + driver.top().getClass().getName());
        System.out.println("Screen texts: " + driver.texts());
        for (Dialog dialog : driver.shownDialogs()) {
            System.out.println("Open dialog: " + dialog.getClass().getSimpleName());
        }
        driver.screenshot(new File("target/app-start.png"));
        System.out.println("Screenshot: target/app-start.png");
        assertTrue(driver.shownDialogs().size() > 0);
    }
}
