package tripura.tcs.com.tripuraapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import servicestandin.SoapStandIn;
import tripura.tcs.com.staticrefrence.URLDetails;

/** Starts the SOAP stand-in on a free port for each test and points the app's addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Shared values: CONSUMER is the consumer the tests register and look up, PASSWORD passes the
     * sign-up password rule, and QUESTION is the security question text used at registration.
     */
    static final String CONSUMER = "100200300401";
    static final String PASSWORD = "Secret@123";
    static final String QUESTION = "Who is your childhood hero ?";
    protected SoapStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        startStandIn("stubs/sample-data.txt");
    }

    /** (Re)starts the stand-in on the given data file and points URLDetails at it. */
    void startStandIn(String dataFile) throws Exception {
        // A restart within one test stops the earlier instance first so it does not keep running.
        if (standIn != null) {
            standIn.stop();
        }
        // Port 0 takes any free port, and port() reports the one bound.
        standIn = SoapStandIn.start(0, dataFile);
        String base = "http://127.0.0.1:" + standIn.port();
        URLDetails.manageUser = URLDetails.manageUser.replaceFirst("^\\w+://[^/]+", base);
        URLDetails.billingService = URLDetails.billingService.replaceFirst("^\\w+://[^/]+", base);
        URLDetails.docketService = URLDetails.docketService.replaceFirst("^\\w+://[^/]+", base);
        URLDetails.paymentService = URLDetails.paymentService.replaceFirst("^\\w+://[^/]+", base);
        URLDetails.sendSMSService = URLDetails.sendSMSService.replaceFirst("^\\w+://[^/]+", base);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Posts one operation to the stand-in, children given as name, value pairs; answers the reply. */
    String soap(String url, String op, String... children) throws Exception {
        StringBuilder xml = new StringBuilder("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><t:"
                + op + " xmlns:t=\"urn:test\">");
        for (int i = 0; i < children.length; i += 2) {
            xml.append('<').append(children[i]).append('>').append(children[i + 1]).append("</").append(children[i]).append('>');
        }
        xml.append("</t:").append(op).append("></S:Body></S:Envelope>");
        // setDoOutput makes the request a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // HttpURLConnection throws on an error status here, so a fault reply fails the calling
        // test.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * These profile values are the ones ProfileTest and SignUpActivityTest expect to read back.
     */
    void register(String conId) throws Exception {
        soap(URLDetails.manageUser, "createUser", "conID", conId, "name", "Ratan Debbarma", "dob", "1-JAN-1980",
                "secQues", QUESTION, "securityAns", "Hero", "mobNum", "9876543210", "mailId", "ratan@example.com",
                "pwd", PASSWORD, "pinCode", "799001");
    }

    /**
     * With a null key no extra is added. setup runs the screen through create, start and resume.
     */
    static <T extends Activity> T launch(Class<T> screen, String key, String value) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen and leaves it while its fetch runs. Answers the destroyed screen once the
     * fetch has ended and its result was handed to the main thread.
     */
    static <T extends Activity> T leftDuringFetch(Class<T> screen, String conId) throws Exception {
        // AsyncTask.execute queues tasks on SERIAL_EXECUTOR, so this task, waiting on the latch,
        // holds back the screen's fetch until the screen is destroyed. The wait is capped at 15
        // seconds.
        CountDownLatch left = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(Intent.ACTION_MAIN).putExtra("ConsumerId", conId)).setup();
        // The screen is destroyed before the latch is released, so the fetch runs for a dead
        // screen.
        controller.pause().stop().destroy();
        left.countDown();
        // A marker queued behind the fetch runs only after the fetch's background work is done.
        // Idling the main looper then delivers the fetch's result to the main thread.
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds, while the app's AsyncTasks run. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper so posted results run, then sleeps 20 ms so background
        // threads can progress. The test fails after 15 seconds.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the screen's progress dialog, the latest dialog, is dismissed. */
    static void waitForProgressEnd() throws Exception {
        // The condition is false until some dialog exists, so it does not pass before the progress
        // dialog is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for an alert dialog with the given message. */
    static AlertDialog waitForDialog(String message) throws Exception {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null" instead of throwing.
            return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pressOk(AlertDialog dialog) {
        // Idling runs what the button's handler posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitForStart(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array, which the lambda can write to.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the main-thread work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both answer false.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
