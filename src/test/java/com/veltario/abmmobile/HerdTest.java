/*
 * Robolectric tests that drive the herd screens: the cow list and its search, a cow's record with
 * its data, events and lactations, a lactation's yields and yield graph, and a cow's notes. Most
 * tests seed the default farm with createFarm, launch a screen, read rows by asking each adapter
 * for fresh views, and follow taps through the intents they start. Each dialog is read with
 * getLatestAlertDialog right after the tap that shows it. The main looper is idled after each
 * dialog button so the posted work is done before the next check.
 */
package com.veltario.abmmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.jjoe64.graphview.GraphView;
import com.veltario.abmmobile.fragments.NotasListFragment;
import com.veltario.abmmobile.util.database.Cow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cow list, search, cow record, yields, yield graph and notes. */
public class HerdTest extends AppTest {

    /**
     * Collects the display ids, in adapter order, from the activity's list fragment. The activity
     * must be a SingleFragmentActivity holding a ListFragment whose adapter items are model Cows,
     * as the cow list and its search results are.
     */
    private static List<String> displayIds(Activity activity) {
        ListView list = ((ListFragment) ((SingleFragmentActivity) activity).getFragment()).getListView();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The model Cow is named in full because the imported Cow is the database helper that
            // the notes test queries.
            ids.add(((com.veltario.abmmobile.model.Cow) list.getAdapter().getItem(i)).displayId);
        }
        return ids;
    }

    /**
     * Opens the cow record as the list does: the display id goes in the detailId extra, which a
     * row tap is shown to carry.
     */
    private static Activity record(String displayId) {
        return launch(DetailListActivity.class,
                new Intent().putExtra("com.veltario.abmmobile.detailId", displayId));
    }

    @Test
    public void theCowListShowsTheDefaultFarmsCowsAndOpensARecord() throws Exception {
        createFarm();
        CowListActivity list = launch(CowListActivity.class, null);

        // The number in the title counts the cows listed, so it drops to 1 when a search leaves
        // only 203.
        assertEquals("La Esperanza - 4 animales", list.getTitle().toString());
        assertEquals(4, displayIds(list).size());
        ListView rows = ((ListFragment) list.getFragment()).getListView();
        // A null convertView makes the adapter build a new row, so its texts can be read without
        // laying out the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("101", ((TextView) row.findViewById(R.id.cow_list_item_displayId_TextView)).getText().toString());
        assertEquals("Preñada", ((TextView) row.findViewById(R.id.cow_list_item_status_reproductivo_TextView)).getText().toString());
        assertEquals("Productiva", ((TextView) row.findViewById(R.id.cow_list_item_status_productivo_TextView)).getText().toString());

        // Position 1 is the second row, cow 102, so the started intent must name 102.
        shadowOf(rows).performItemClick(1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("com.veltario.abmmobile.detailId"));
    }

    @Test
    public void aFarmWithoutCowsAsksForASync() {
        launch(CowListActivity.class, null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(shadowOf(notice).getView()).get(0).startsWith("No hay datos"));
    }

    @Test
    public void aSearchListsOnlyTheCowsWhoseIdStartsWithTheQuery() {
        createFarm();
        // Matching is by prefix: 10 keeps 101, 102 and 104 in list order and drops 203, which does
        // not start with 10.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "10");
        assertEquals(List.of("101", "102", "104"), displayIds(launch(CowListActivity.class, search)));

        // a search from the list itself comes back to it as a new intent
        ActivityController<CowListActivity> controller = Robolectric.buildActivity(CowListActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "20"));
        assertEquals(List.of("203"), displayIds(controller.get()));
        assertEquals("La Esperanza - 1 animales", controller.get().getTitle().toString());
    }

    @Test
    public void theCowRecordShowsGeneralDataEventsAndLactations() {
        createFarm();
        Activity record = record("101");

        assertEquals("101 - Lucera", record.getTitle().toString());
        assertEquals("Lucera de la Esperanza", ((TextView) record.findViewById(R.id.cowLongNameVal)).getText().toString());
        assertEquals("No Disponible", ((TextView) record.findViewById(R.id.cowMotherIdVal)).getText().toString());
        assertEquals("Preñada", ((TextView) record.findViewById(R.id.cowReproductiveStatusVal)).getText().toString());

        ((TabHost) record.findViewById(R.id.tabhost)).setCurrentTab(1);
        ListView events = record.findViewById(R.id.tabTableEvents);
        assertEquals(2, events.getAdapter().getCount()); // past events only
        // Events run newest first: the service of 120 days ago comes before the calving.
        View newest = events.getAdapter().getView(0, null, events);
        assertEquals("Servicio", ((TextView) newest.findViewById(R.id.titleEventTypeVal)).getText().toString());
        assertEquals(date(-120, "dd/MM/yyyy"), ((TextView) newest.findViewById(R.id.titleEventDateVal)).getText().toString());
        assertEquals("Parto", texts(events.getAdapter().getView(1, null, events)).get(0));

        shadowOf(events).performItemClick(0);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // The details text starts with a line break and puts the bull and the technician on
        // separate lines.
        assertEquals("\nToro:Zeus\nTecnico:JP",
                ((TextView) shadowOf(details).getView().findViewById(R.id.event_details_TextView)).getText().toString());

        ListView lactations = record.findViewById(R.id.tabTableCalving);
        assertEquals(1, lactations.getAdapter().getCount());
        // A lactation row starts with its start and end dates joined by a dash, here 200 days ago
        // to 10 days ago.
        assertEquals(date(-200, "dd/MM/yyyy") + " - " + date(-10, "dd/MM/yyyy"),
                texts(lactations.getAdapter().getView(0, null, lactations)).get(0));
    }

    @Test
    public void anUnknownCowIdOnlyShowsANotice() {
        createFarm();
        Activity record = record("999");
        assertEquals("No se encontro el registro.", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.notas_fab).performClick();
        // A null next intent shows that the notes button started nothing for the missing cow.
        assertEquals(null, shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void aLactationOpensItsYieldsAndAYieldItsValues() {
        createFarm();
        Activity record = record("101");
        ListView lactations = record.findViewById(R.id.tabTableCalving);
        shadowOf(lactations).performItemClick(0);
        Activity yields = follow(record);

        ListView list = ((ListFragment) ((SingleFragmentActivity) yields).getFragment()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Each yield row shows its date, then its milk kilograms; the first is 190 days ago, ten
        // days into the lactation that began 200 days ago.
        assertEquals(List.of(date(-190, "dd/MM/yyyy"), "24.5"), texts(list.getAdapter().getView(0, null, list)));

        shadowOf(list).performItemClick(1);
        AlertDialog values = ShadowAlertDialog.getLatestAlertDialog();
        // The second yield, 160 days ago, opens a dialog titled with its date whose message begins
        // with milk and fat.
        assertEquals(date(-160, "dd/MM/yyyy"), shadowOf(values).getTitle().toString());
        assertTrue(shadowOf(values).getMessage().toString().startsWith("Kg leche: 31.0\nGrasa: 3.5"));
    }

    @Test
    public void theGraphButtonDrawsOnePointPerYieldUpToTheHighestPlusTen() throws Exception {
        createFarm();
        Activity record = record("101");
        ListView lactations = record.findViewById(R.id.tabTableCalving);
        View row = lactations.getAdapter().getView(0, null, lactations);
        // The graph button lives inside the row built by getView, so tapping it opens the graph
        // without a row tap.
        row.findViewById(R.id.calving_milk_yield_graph_button).performClick();
        Activity graph = follow(record);

        GraphView view = (GraphView) ((LinearLayout) graph.findViewById(R.id.calving_milk_yield_graph)).getChildAt(0);
        List<?> series = (List<?>) field(view, GraphView.class, "series");
        assertEquals(3, ((Object[]) field(series.get(0), series.get(0).getClass(), "values")).length);
        assertEquals(0.0, (double) field(view, GraphView.class, "manualMinY"), 0);
        // The maximum is the highest yield plus ten, so 41.0 means the highest of the three is
        // 31.0, the yield of 160 days ago, while the minimum stays at zero.
        assertEquals(41.0, (double) field(view, GraphView.class, "manualMaxY"), 0);
    }

    @Test
    public void theNotesOfACowCanBeAddedReadAndDeleted() {
        createFarm();
        Activity record = record("102");
        record.findViewById(R.id.notas_fab).performClick();
        NotasListActivity notas = (NotasListActivity) follow(record);

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notas.getString(R.string.no_notas_message), texts(shadowOf(notice).getView()).get(0));
        // The empty-notes notice is dismissed and the looper idled before the menu is used, so its
        // click is handled first.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Menu item 2 opens the add dialog, whose layout holds the two text fields as its first
        // two children. The second field's text is what the note later shows as its message.
        shadowOf(notas).clickMenuItem(2);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(add).getView();
        ((EditText) fields.getChildAt(0)).setText("Cojera");
        ((EditText) fields.getChildAt(1)).setText("Revisar pata trasera");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((NotasListFragment) notas.getFragment()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        AlertDialog nota = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Revisar pata trasera", shadowOf(nota).getMessage().toString());

        // The note dialog's negative button deletes the note; the checks below cover both the list
        // and the stored notes.
        nota.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((NotasListFragment) notas.getFragment()).getListView().getAdapter().getCount());
        assertEquals(0, new Cow(notas).getNotasByCow("102").size());
    }
}
