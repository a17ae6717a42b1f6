/*
 * Checks the splash picture that the game lays over the player view, and the asset-bundle loader.
 * The player is the first child of the content view and starts with one ImageView child.
 * DeleteSplash removes that child once the clock advances, and ShowSplash adds it back at once.
 * LoadAssetBundleBytes returns the file's bytes, or null for a missing name.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.caldario.u3d.Spatter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testkit.Game;

/**
 * Job 16: the game's splash pictures lie over the player until the game removes them and can be
 * shown again; asset bundles are read from the assets, and a missing one gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSideTest {

    @Test
    public void splashAndAssetBundles() {
        Game game = Game.started();
        CaldaRioPlayerActivity activity = game.activity();
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(1, player.getChildCount());
        assertTrue(player.getChildAt(0) instanceof ImageView);

        Spatter.getInstance().DeleteSplash();
        // The removal is checked only after advancing, while ShowSplash is checked right away
        // without advancing.
        game.device.advance(100);
        assertEquals(0, player.getChildCount());
        Spatter.getInstance().ShowSplash(null);
        assertEquals(1, player.getChildCount());

        byte[] bundle = activity.LoadAssetBundleBytes("splash_image_1.png");
        // Only the first four bytes are compared, the start of the PNG signature, so any PNG asset
        // under that name passes.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bundle, 4));
        assertNull(activity.LoadAssetBundleBytes("no_such_bundle"));
    }
}
