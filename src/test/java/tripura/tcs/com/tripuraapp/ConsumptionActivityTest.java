/*
 * Checks the consumption bar chart that ConsumptionActivity fills from the server. Each month
 * becomes one bar of units, and the x-axis formatter turns a bar's index back into its
 * "Month,Year" label. A consumer with no data gets a dialog whose Ok closes the screen. The last
 * test edits a copy of the sample data and restarts the server with it, to show that a month
 * without an amount is still charted.
 */
package tripura.tcs.com.tripuraapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConsumptionActivityTest extends StandInTest {

    @Test
    public void oneBarOfUnitsPerMonthLabelledWithItsMonth() throws Exception {
        ConsumptionActivity consumption = launch(ConsumptionActivity.class, "ConsumerId", CONSUMER);
        BarChart chart = (BarChart) consumption.findViewById(R.id.consumptionChart);
        // The chart data is set only after the background fetch, so a null check is the signal to
        // proceed.
        waitFor(() -> chart.getData() != null);
        IBarDataSet bars = chart.getData().getDataSetByIndex(0);
        XAxis axis = chart.getXAxis();
        assertEquals(3, bars.getEntryCount());
        assertEquals(90f, bars.getEntryForIndex(0).getY(), 0f);
        assertEquals(105f, bars.getEntryForIndex(2).getY(), 0f);
        // Labels exist only at whole indices inside the data. Index 0.5 falls between bars and
        // index 3 lies past the third bar, so both give "".
        assertEquals("December,2016", axis.getValueFormatter().getFormattedValue(0f, axis));
        assertEquals("February,2017", axis.getValueFormatter().getFormattedValue(2f, axis));
        assertEquals("", axis.getValueFormatter().getFormattedValue(0.5f, axis));
        assertEquals("", axis.getValueFormatter().getFormattedValue(3f, axis));
    }

    @Test
    public void noConsumptionShowsTheMessageAndOkCloses() throws Exception {
        ConsumptionActivity consumption = launch(ConsumptionActivity.class, "ConsumerId", "100200300403");
        pressOk(waitForDialog("No consumption details found in the System"));
        assertTrue(consumption.isFinishing());
    }

    @Test
    public void monthNotYetBilledIsStillCharted() throws Exception {
        Path data = Files.createTempFile("consumption", ".txt");
        data.toFile().deleteOnExit();
        // Removing "1520.00" after "|28|" leaves that record's last field empty. The edited copy
        // goes in a temp file so the shared sample stays as it is.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/sample-data.txt")), StandardCharsets.UTF_8)
                .replace("|28|1520.00", "|28|").getBytes(StandardCharsets.UTF_8));
        // The server is restarted on the edited file before the screen is launched, so the fetch
        // reads the changed record.
        startStandIn(data.toString());
        ConsumptionActivity consumption = launch(ConsumptionActivity.class, "ConsumerId", "100200300402");
        BarChart chart = (BarChart) consumption.findViewById(R.id.consumptionChart);
        waitFor(() -> chart.getData() != null);
        // The record that lost its amount still yields a bar of 310 units, labelled February 2017.
        assertEquals(310f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals("February,2017", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
    }
}
