/*
 * Signs an account in against a CloudServer shared by the class, attaches a feeder device and
 * records three sightings of two species. It then drives the bird library screen to the species
 * list and builds the detail screen from the Intent that the click starts. It deletes one record
 * there and checks which records the server still holds. Every wait polls through
 * StartHelper.waitFor, where a null result means "not yet".
 */
package net.jalvinex.wansviewplus.main.mine.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cloud.CloudServer;
import cloud.SharePaths;

import java.util.List;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** The bird library of a bird-feeder owner: species the feeder recognized, a species' records, removing one. */
@RunWith(RobolectricTestRunner.class)
public class BirdLibraryTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once, before any test, on the single static server that every test of the class
        // shares.
        cloud.useAsCloud();
    }

    @Test
    public void libraryListsRecognizedSpeciesAndARecordIsRemoved() throws Exception {
        StartHelper.signIn(cloud, "ava@example.com", "Camera2024");
        cloud.addDevice("ava@example.com", "BF100001", 1, "Garden feeder");
        SharePaths birds = SharePaths.of(cloud);
        birds.birdSeen("ava@example.com", "BF100001", "Cyanistes caeruleus", "Eurasian blue tit");
        // Two sightings of the same species give its detail screen two records. Each record is
        // labelled with the feeder's name, which is what the later counts of 2 and then 1 rely on.
        birds.birdSeen("ava@example.com", "BF100001", "Cyanistes caeruleus", "Eurasian blue tit");
        birds.birdSeen("ava@example.com", "BF100001", "Erithacus rubecula", "European robin");

        BirdLibraryActivity library = Robolectric.buildActivity(BirdLibraryActivity.class).setup().get();
        // The ternary turns false into null so waitFor keeps polling. On failure, the message
        // carries the server's calls and the screen's texts.
        assertNotNull(cloud.calls + " " + Compose.texts(library), StartHelper.waitFor(10_000, () -> Compose.texts(library).contains("European robin") ? true : null));
        assertTrue(Compose.click(library, "Eurasian blue tit"));
        // Robolectric does not start the next activity itself, so the test takes the fired Intent
        // and builds that screen from it.
        Intent open = StartHelper.waitForNextActivity(5_000);
        assertNotNull(open);
        assertEquals(BirdDetailActivity.class.getName(), open.getComponent().getClassName());

        BirdDetailActivity detail = Robolectric.buildActivity(BirdDetailActivity.class, open).setup().get();
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.texts(detail).stream().filter("Garden feeder"::equals).count() == 2 ? true : null));
        assertTrue(Compose.clickAfter(detail, "Garden feeder"));
        // The delete action may show only after the previous click, so the click is retried until
        // it succeeds.
        assertNotNull(StartHelper.waitFor(5_000, () -> Compose.click(detail, detail.getString(R.string.common_delete)) ? true : null));
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.texts(detail).stream().filter("Garden feeder"::equals).count() == 1 ? true : null));
        List<com.google.gson.JsonObject> left = birds.birdRecords("ava@example.com");
        // Three sightings minus the removed one leave 2 records. The next line shows that only one
        // of the two blue-tit records went, and the robin record is untouched.
        assertEquals(2, left.size());
        assertEquals(1, left.stream().filter(r -> r.get("scientificName").getAsString().equals("Cyanistes caeruleus")).count());
    }
}
