/*
 * Robolectric tests for the dashboard, the inventory menu and its six report screens, each report
 * drawn as a table of text cells under R.id.table. The helper cows picks the seeded herd's ids out
 * of the table texts in table order. The helper filter taps a header, fills and confirms its
 * dialog and idles the looper, and showAll restores the full report from the menu; both return
 * cows, so each step can be checked at once. The tests check title counts, row order and what each
 * filter keeps, including reversed and too-large ranges.
 */
package com.veltario.abmmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.ListFragment;

import com.jjoe64.graphview.GraphView;
import com.veltario.abmmobile.model.Event;
import com.veltario.abmmobile.util.database.Cow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dashboard, inventory menu, the six reports, their filters and show-all. */
public class ReportTest extends AppTest {

    /**
     * The display ids of the four seeded cows in the inventory's order. cows uses it to pick cow
     * cells out of the table, and it doubles as the expected full inventory.
     */
    private static final List<String> HERD = Arrays.asList("101", "102", "203", "104");

    /** A number the filters' number fields take that is no int. */
    private static final String TOO_LARGE = "99999999999";

    /** The cows the report's table shows, in order. */
    private static List<String> cows(Activity report) {
        // A copy, because retainAll changes the list it is called on.
        List<String> shown = new ArrayList<>(texts(report.findViewById(R.id.table)));
        // retainAll keeps table order and keeps every cell whose text equals a herd id, whatever
        // its column.
        shown.retainAll(HERD);
        return shown;
    }

    /** Taps the header, fills its filter dialog (texts, or a spinner position) and taps "Buscar". */
    private static List<String> filter(Activity report, String header, Object... values) {
        find(report.findViewById(R.id.table), header).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        // The E.Reproductivo and Tipo filters show a bare Spinner, chosen by position and idled so
        // its selection callback runs. The other filters show a LinearLayout of label and field
        // pairs.
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection((Integer) values[0]);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            // Each field sits after its label at an odd index, so value i goes to child 2i+1: a
            // range of 10 and 30 fills children 1 and 3.
            for (int i = 0; i < values.length; i++) {
                ((EditText) ((LinearLayout) view).getChildAt(2 * i + 1)).setText((String) values[i]);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click rebuild the table before cows reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return cows(report);
    }

    /** Shows the whole report again from its menu. */
    private static List<String> showAll(Activity report) {
        // Filters do not stack: after the Edad filters, the E.Reproductivo filter still returns
        // 104, so each filter works on the whole report.
        shadowOf(report).clickMenuItem(1);
        return cows(report);
    }

    @Test
    public void theDashboardListsTheSamplesAndGraphsThePositiveOnes() throws Exception {
        createFarm();
        // Each sample is days from today, then the animal, lactation and milk values, as the list
        // row and the graph tops below show; the third sample is all zeros.
        createStatistics(new double[]{-30, 41, 172.5, 26.44}, new double[]{-90, 39, 160, 27.8}, new double[]{-60, 0, 0, 0});
        Activity dashboard = launch(DashboardActivity.class, null);

        ListView list = dashboard.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Rows run oldest first; the row for 90 days ago shows milk, then lactations, then
        // animals.
        assertEquals(List.of(date(-90, "dd/MM/yyyy"), "27.8", "160.0", "39.0"), texts(list.getAdapter().getView(0, null, list)));
        // The last row is the sample of 30 days ago, whose milk value of 26.44 is shown with one
        // decimal as 26.4.
        assertEquals("26.4", texts(list.getAdapter().getView(2, null, list)).get(1));

        int[] graphs = {R.id.graphMilkYields, R.id.graphLactations, R.id.graphAnimals};
        double[] tops = {37.8, 182.5, 51};
        for (int i = 0; i < graphs.length; i++) {
            GraphView graph = (GraphView) ((LinearLayout) dashboard.findViewById(graphs[i])).getChildAt(0);
            Object series = ((List<?>) field(graph, GraphView.class, "series")).get(0);
            // The all-zero sample is listed but not graphed, which leaves two points in each
            // graph.
            assertEquals(2, ((Object[]) field(series, series.getClass(), "values")).length);
            // Each top is the highest value plus ten: milk 27.8 gives 37.8, lactations 172.5 give
            // 182.5 and animals 41 give 51.
            assertEquals(tops[i], (double) field(graph, GraphView.class, "manualMaxY"), 1e-9);
        }
    }

    @Test
    public void aDashboardWithoutSamplesAsksForASync() {
        createFarm();
        launch(DashboardActivity.class, null);
        assertTrue(texts(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).get(0).startsWith("No hay datos"));
    }

    @Test
    public void theInventoryMenuOpensEachReport() {
        // Needs no seeded farm: the six entries open one report each, in this order.
        Activity inventory = launch(InventoryActivity.class, null);
        ListView list = ((ListFragment) ((SingleFragmentActivity) inventory).getFragment()).getListView();
        Class<?>[] reports = {InventoryReportActivity.class, ReproductiveReportActivity.class, ProductiveReportActivity.class,
                ExpectedCalvingReportActivity.class, ExpectedDryoutReportActivity.class, ExpectedHeatBreedingReportActivity.class};
        assertEquals(reports.length, list.getAdapter().getCount());
        for (int i = 0; i < reports.length; i++) {
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // the intent its own tap started.
            shadowOf(list).performItemClick(i);
            assertEquals(reports[i].getName(), shadowOf(inventory).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theInventoryReportFiltersByTextRangeAndStatusAndOpensACow() {
        createFarm();
        Activity report = launch(InventoryReportActivity.class, null);
        assertEquals("Inventario - 4", report.getTitle().toString());
        assertEquals(HERD, cows(report));

        // the filterable headers look like the other filterable ones
        View table = report.findViewById(R.id.table);
        // Padre and Raza are expected to share one background colour, and Nombre and F.Nacimiento
        // another.
        int filterable = ((ColorDrawable) find(table, "Padre").getBackground()).getColor();
        int plain = ((ColorDrawable) find(table, "Nombre").getBackground()).getColor();
        assertEquals(filterable, ((ColorDrawable) find(table, "Raza").getBackground()).getColor());
        assertEquals(plain, ((ColorDrawable) find(table, "F.Nacimiento").getBackground()).getColor());

        assertEquals(List.of("101", "203"), filter(report, "Raza", "hol"));
        assertEquals("Inventario - 2", report.getTitle().toString());
        assertEquals(List.of("101", "203"), filter(report, "Raza", ""));
        assertEquals(List.of("203"), filter(report, "Edad (meses)", "10", "30"));
        // A reversed range is not swapped: from 60 to 20 matches no cow.
        assertEquals(List.of(), filter(report, "Edad (meses)", "60", "20"));
        assertEquals(List.of(), filter(report, "Edad (meses)", "1", TOO_LARGE)); // the table stays
        assertEquals(List.of("101", "104"), filter(report, "E.Reproductivo", 3));
        assertEquals(List.of("102"), filter(report, "Vaca", "102"));
        assertEquals(HERD, showAll(report));

        // Tapping a cow's id cell opens its record with the same detailId extra the cow list uses.
        find(report.findViewById(R.id.table), "203").performClick();
        Intent cow = shadowOf(report).getNextStartedActivity();
        assertEquals(DetailListActivity.class.getName(), cow.getComponent().getClassName());
        assertEquals("203", cow.getStringExtra("com.veltario.abmmobile.detailId"));
    }

    @Test
    public void theReproductiveReportFiltersByBullAndStatus() {
        createFarm();
        Activity report = launch(ReproductiveReportActivity.class, null);
        assertEquals("Estado reproductivo - 3", report.getTitle().toString());
        assertEquals(List.of("102", "101", "104"), cows(report)); // latest calving first
        // zeus finds the bull that the cow record shows as Zeus, so the bull filter ignores case.
        assertEquals(List.of("101"), filter(report, "Toro", "zeus"));
        assertEquals(List.of("101", "104"), filter(report, "E.Reproductivo", 3));
        assertEquals(List.of("102"), filter(report, "Vaca", "102"));
        assertEquals(List.of("102", "101", "104"), showAll(report));
    }

    @Test
    public void theProductiveReportFiltersByLactationDaysAndNumber() {
        createFarm();
        Activity report = launch(ProductiveReportActivity.class, null);
        assertEquals("Estado productivo - 3", report.getTitle().toString());
        assertEquals(List.of("102", "101", "104"), cows(report));
        assertEquals(List.of("102"), filter(report, "D.Lactancia", "50", "100"));
        assertEquals(List.of(), filter(report, "D.Lactancia", "100", "50"));
        assertEquals(List.of(), filter(report, "N.Lactancia", "1", TOO_LARGE));
        // Both ends of the range count: from 2 to 2 still keeps 101 and 104.
        assertEquals(List.of("101", "104"), filter(report, "N.Lactancia", "2", "2"));
        assertEquals(List.of("104"), filter(report, "Vaca", "104"));
        assertEquals(List.of("102", "101", "104"), showAll(report));
    }

    @Test
    public void theExpectedCalvingReportFiltersByDaysAndBull() {
        createFarm();
        Activity report = launch(ExpectedCalvingReportActivity.class, null);
        assertEquals("Partos esperados - 2", report.getTitle().toString());
        assertEquals(List.of("104", "101"), cows(report)); // soonest first
        assertEquals(List.of("104"), filter(report, "D\u00edas parto", "0", "70"));
        // Unlike the Edad, N.Lactancia and secado filters, this one still matches 104 with
        // TOO_LARGE as its upper bound.
        assertEquals(List.of("104"), filter(report, "D\u00edas parto", "0", TOO_LARGE));
        assertEquals(List.of("101"), filter(report, "Toro", "zeus"));
        assertEquals(List.of("104"), filter(report, "Vaca", "104"));
        assertEquals(List.of("104", "101"), showAll(report));
    }

    @Test
    public void theExpectedDryoutReportFiltersByDays() {
        createFarm();
        Activity report = launch(ExpectedDryoutReportActivity.class, null);
        assertEquals("Secados esperados - 2", report.getTitle().toString());
        assertEquals(List.of("104", "101"), cows(report));
        assertEquals(List.of("101"), filter(report, "D\u00edas secado", "30", "50"));
        assertEquals(List.of(), filter(report, "D\u00edas secado", "50", "30"));
        assertEquals(List.of(), filter(report, "D\u00edas secado", "1", TOO_LARGE));
        assertEquals(List.of("104", "101"), showAll(report));
    }

    @Test
    public void theExpectedHeatBreedingReportFiltersByType() {
        createFarm();
        // an older heat and a future service of Paloma's, and a cow of another farm
        Cow cowDB = new Cow(context);
        // Neither added event of 104 is shown: the one 400 days back is older than its service of
        // 220 days ago, and the one 10 days ahead is flagged future.
        cowDB.createEvent(event(-400, 2, false), "104");
        cowDB.createEvent(event(10, 1, true), "104");
        com.veltario.abmmobile.model.Cow other = new com.veltario.abmmobile.model.Cow();
        other.displayId = "301";
        // FARM_PK + 1 puts cow 301 on another farm, so its event of five days ago stays out and
        // the title still counts 3.
        cowDB.createCow(other, FARM_PK + 1);
        cowDB.createEvent(event(-5, 1, false), "301");
        cowDB.closeDB();

        Activity report = launch(ExpectedHeatBreedingReportActivity.class, null);
        assertEquals("Celos y servicios esperados - 3", report.getTitle().toString());
        assertEquals(List.of("102", "101", "104"), cows(report)); // latest event first
        List<String> cells = texts(report.findViewById(R.id.table));
        assertTrue(cells.contains(date(-220, "dd/MM/yyyy"))); // Paloma's latest past service
        assertFalse(cells.contains(date(-400, "dd/MM/yyyy")) || cells.contains(date(10, "dd/MM/yyyy")));
        assertTrue(texts(report.findViewById(R.id.table)).containsAll(List.of("Servicio", "Celo")));
        assertEquals(List.of("102"), filter(report, "Tipo", 1));
        assertEquals(List.of("101", "104"), filter(report, "Tipo", 0));
        assertEquals(List.of("101"), filter(report, "Vaca", "101"));
        assertEquals(List.of("102", "101", "104"), showAll(report));

        find(report.findViewById(R.id.table), "104").performClick();
        assertEquals("104", shadowOf(report).getNextStartedActivity().getStringExtra("com.veltario.abmmobile.detailId"));
    }

    /**
     * Event dates are written month first, while the screens show them day first, as this test's
     * date checks expect.
     */
    private static Event event(int daysFromToday, int type, boolean future) {
        Event event = new Event();
        event.eventDateShort = date(daysFromToday, "MM/dd/yyyy");
        event.type = type;
        event.isFuture = future;
        return event;
    }
}
