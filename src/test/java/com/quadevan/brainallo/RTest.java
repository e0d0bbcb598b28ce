/*
 * Robolectric tests, run on SDK 34 with Conscrypt off, that check the generated resource table
 * against the packaged resources. They check that each R id resolves back to its own name, that
 * the label and launcher icon match, that the splash theme gets the app colour and background,
 * that the dev server address is localhost:8081, and that two bundled assets can be read. All
 * tests share one application context and its Resources.
 */
package com.quadevan.brainallo;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        // Style fields use underscores where the resource names use dots, so the field
        // Theme_App_SplashScreen must map back to "Theme.App.SplashScreen".
        if (type == R.style.class) name = name.replace('_', '.');
        // The expected name has the form package:type/name, for example
        // com.quadevan.brainallo:string/app_name.
        assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + name,
            res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void hostLoadsTheAppWithItsLabelAndIcon() {
    ApplicationInfo app = context.getApplicationInfo();
    assertEquals(context.getString(R.string.app_name),
        context.getPackageManager().getApplicationLabel(app).toString());
    assertEquals(R.mipmap.ic_launcher, app.icon);
    // The launcher mipmap must load as an adaptive icon, not as a plain bitmap.
    assertTrue(res.getDrawable(R.mipmap.ic_launcher, null) instanceof AdaptiveIconDrawable);
  }

  @Test
  public void splashThemeInheritsAppTheme() {
    context.setTheme(R.style.Theme_App_SplashScreen);
    // Array indices follow this attribute order, so 0 is colorPrimary and 1 is windowBackground.
    // The 0 defaults apply when the theme lacks an attribute, and they fail both checks.
    TypedArray a = context.obtainStyledAttributes(
        new int[] {android.R.attr.colorPrimary, android.R.attr.windowBackground});
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(R.drawable.ic_launcher_background, a.getResourceId(1, 0));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost:8081", context.getString(R.string.react_native_dev_server_ip)
        + ":" + res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledAssetsOpen() throws Exception {
    byte[] head = new byte[4];
    try (InputStream in = res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)) {
      in.read(head);
    }
    // The bytes 00 01 00 00 are the TrueType sfnt version tag, so the raw resource must be a
    // TrueType font.
    assertArrayEquals(new byte[] {0, 1, 0, 0}, head);
    // decodeResource returns null when the data is not a decodable image.
    assertNotNull(BitmapFactory.decodeResource(res,
        R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon));
  }
}
