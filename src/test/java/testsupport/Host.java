package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnolor.video.VenusApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.util.concurrent.Callable;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** What the host platform does for the app under Robolectric, and waiting on the main looper. */
public final class Host {

	/** Android's BKS keystore provider, which the JVM lacks. */
	public static void installPlatformProviders() {
		// addProvider is JVM-wide. The name check keeps repeated setups from adding BouncyCastle
		// twice.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/** What the engine's installer does: puts the native pay binding where Bestpay loads it from. */
	public static void installPayBinding() throws Exception {
		// appAbsPath is joined as is, so it must end with a separator.
		File target = new File(VenusApplication.appAbsPath + "lib2/bestpay/libbestpay.so");
		target.getParentFile().mkdirs();
		// The source path is relative to the working directory. REPLACE_EXISTING lets repeated
		// installs overwrite.
		Files.copy(new File("target/native/libbestpay.so").toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline uses wall-clock time. The condition is checked before the deadline, so a
		// condition already true returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The pause gives background threads time to post to the main looper.
			Thread.sleep(20);
		}
	}
}
