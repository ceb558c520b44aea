package com.veltario.abmmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltario.abmmobile.model.FarmAnimalResponse;
import com.veltario.abmmobile.model.FarmProductionStatistics;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.veltario.abmmobile.util.database.Farm;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: fresh process-wide state for each test, waiting for the app's
 * background work, and a farm of four cows whose dates are relative to today.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Primary key of the farm that createFarm writes, which it also makes the default farm.
     */
    static final int FARM_PK = 1;

    protected Context context;

    @Before
    public void resetProcessState() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the app's singletons keep the previous test's application otherwise
        for (String name : Arrays.asList("FarmsList", "UserSession", "CowDataList", "CowInventoryList",
                "CowReproductiveInventoryList", "CowProductiveInventoryList", "CowExpectedCalvingInventoryList",
                "CowExpectedDryoutInventoryList", "CowExpectedHeatBreedingInventoryList")) {
            // Every listed name must be a class in the model package, or Class.forName fails every
            // test's setup.
            Class<?> type = Class.forName("com.veltario.abmmobile.model." + name);
            for (Field field : type.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared, that is, the singleton
                // instances. Other statics carry over between tests.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while the app's threads do their work. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up 20 seconds from now, polling every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs callbacks that background threads posted to the main thread,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after a failed check, so a condition that holds on the
            // last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives the activity up to resumed and visible. A null intent gives the default
        // launch intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one started last, as Android would. */
    static Activity follow(Activity from) {
        // The activity must have started another one, or next is null.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String date(int daysFromToday, String format) {
        // The long constant avoids int overflow: 2000 days is 172,800,000,000 ms, far past the int
        // maximum of 2,147,483,647. The date uses the default locale and time zone.
        return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    private static String event(int day, int type, String details, boolean future) {
        return String.format("{\"EventDateShort\":\"%s\",\"Type\":%d,\"Details\":\"%s\",\"IsFuture\":%b}",
                date(day, "MM/dd/yyyy"), type, details, future);
    }

    private static String sample(int day, double kg) {
        // Locale.US keeps a decimal point. In a comma locale, %.1f would print 24,5 and break the
        // JSON.
        return String.format(java.util.Locale.US, "{\"DateShort\":\"%s\",\"Yield\":%.1f,\"Fat\":3.5,\"Protein\":3.1}",
                date(day, "MM/dd/yyyy"), kg);
    }

    /**
     * The default farm "La Esperanza" through the app's own database code: 101 Lucera (pregnant,
     * calved, served by Zeus, dries off and calves again soon, one lactation of three yields),
     * 102 Canela (open, in heat, one lactation), 203 Luna (a heifer, nothing recorded) and 104
     * Paloma (pregnant, served by Atlas, dries off and calves sooner than Lucera).
     */
    void createFarm() {
        com.veltario.abmmobile.model.Farm farm = new com.veltario.abmmobile.model.Farm();
        farm.farm_pk = FARM_PK;
        farm.farm_name = "La Esperanza";
        Farm farmDB = new Farm(context);
        farmDB.createFarm(farm);
        // The farm is stored as already synced, as it would be after a completed sync.
        farmDB.updateSyncStatus(FARM_PK, true);
        FarmsList.get(context).setFarmsList(farmDB.getFarms());
        FarmsList.get(context).setDefault(FARM_PK);
        farmDB.closeDB();

        // Placeholders in order: display id, short name, long name, birth date, breed, age,
        // reproductive status, productive status, lactation count, events, lactations.
        String cow = "{\"DisplayId\":\"%s\",\"ShortName\":\"%s\",\"LongName\":\"%s\",\"BirthDate\":\"%s\",\"FatherId\":\"T-310\","
                + "\"MotherId\":\"\",\"SourceBreed\":\"%s\",\"Sex\":\"H\",\"AgeInMoths\":%d,\"ReproductiveStatus\":%d,"
                + "\"ProductiveStatus\":%d,\"NLactation\":%d,\"EventsList\":[%s],\"CalvingMilkYields\":[%s]}";
        String lactation = "{\"StrEndingDate\":\"%s\",\"Average\":27.5,\"Max\":31.0,\"Min\":24.5,\"P305\":7420,\"Yields\":[%s]}";
        // Cow 203 has no events and no lactations. Cow 104 has events but no lactations.
        String herd = "{\"FarmAnimals\":[" + String.join(",",
                String.format(cow, "101", "Lucera", "Lucera de la Esperanza", date(-2000, "MM/dd/yyyy"), "Holstein", 66, 3, 3, 2,
                        String.join(",", event(-200, 0, "Parto:Normal", false), event(-120, 1, "Toro:Zeus|Tecnico:JP", false),
                                event(40, 9, "Secado", true), event(80, 0, "Parto", true)),
                        String.format(lactation, date(-10, "MM/dd/yyyy"),
                                String.join(",", sample(-190, 24.5), sample(-160, 31.0), sample(-130, 27.0)))),
                String.format(cow, "102", "Canela", "", date(-1500, "MM/dd/yyyy"), "Jersey", 49, 2, 3, 1,
                        String.join(",", event(-60, 0, "Parto:Normal", false), event(-20, 2, "Celo", false)),
                        String.format(lactation, date(-5, "MM/dd/yyyy"), String.join(",", sample(-50, 20.5), sample(-20, 22.0)))),
                String.format(cow, "203", "Luna", "", date(-600, "MM/dd/yyyy"), "Holstein", 20, 1, 2, 0, "", ""),
                String.format(cow, "104", "Paloma", "", date(-1800, "MM/dd/yyyy"), "Pardo", 59, 3, 3, 2,
                        String.join(",", event(-300, 0, "Parto:Normal", false), event(-220, 1, "Toro:Atlas", false),
                                event(20, 9, "Secado", true), event(60, 0, "Parto", true)), ""))
                + "]}";
        Cow cowDB = new Cow(context);
        // The herd goes through Gson and the app's batch insert, the same way a server reply is
        // stored.
        cowDB.cowBatchInsert(new Gson().fromJson(herd, FarmAnimalResponse.class).FarmAnimals, FARM_PK);
        cowDB.closeDB();
    }

    /** Production samples of the default farm: {days from today, animals, lactation days, kg}. */
    void createStatistics(double[]... samples) {
        List<FarmProductionStatistics> list = new ArrayList<>();
        for (double[] sample : samples) {
            FarmProductionStatistics item = new FarmProductionStatistics();
            // Fractional days are truncated toward zero, so -30.5 becomes -30.
            item.sampling_date_Str = date((int) sample[0], "MM/dd/yyyy");
            item.animals_count = sample[1];
            item.lactating_days_average = sample[2];
            item.milk_yield_average = sample[3];
            list.add(item);
        }
        com.veltario.abmmobile.util.database.FarmProductionStatistics db =
                new com.veltario.abmmobile.util.database.FarmProductionStatistics(context);
        db.batchInsert(list, FARM_PK);
        db.closeDB();
    }

    /** A field the class declares, private or not (the graph stand-in keeps its series and bounds so). */
    static Object field(Object object, Class<?> type, String name) throws Exception {
        // Only fields declared by this exact class are found, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The texts of the TextViews under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth first, so the texts come out in layout order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first TextView under the view that shows exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
