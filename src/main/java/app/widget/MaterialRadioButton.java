/*
 * Radio button that can tint its button with colors taken from the Material theme. The constructor
 * reads an explicit tint and the useMaterialThemeColors flag from styled attributes; when the view
 * is attached to a window, the theme tint is applied only if the flag is on and no tint is set
 * yet. The theme tint list is built on first use and cached.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {
   /**
    * Four state sets, each pairing two states that are either required or, with a negative value,
    * required to be absent; ColorStateList uses the first matching set, so this order must line up
    * with the colors built below.
    */
   public static final int[][] CHECKED_STATES = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
   public ColorStateList materialTintList;
   public boolean useMaterialThemeColors;

   public MaterialRadioButton(Context context, AttributeSet attrs) {
      // The context is wrapped with the Material theme overlay before the superclass sees it, so
      // getContext below returns the themed context.
      super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
      Context themedContext = this.getContext();
      TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
      // The color state list at index 0 of the styleable, when present, becomes the button tint.
      if (attributes.hasValue(0)) {
         CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, 0));
      }

      this.useMaterialThemeColors = attributes.getBoolean(1, false);
      // The TypedArray is returned to its pool here and must not be read afterwards.
      attributes.recycle();
   }

   private ColorStateList getMaterialThemeColorsTintList() {
      if (this.materialTintList == null) {
         int activatedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
         int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
         int surfaceColor = MaterialColors.getColor(this, R.attr.colorSurface);
         int[][] states = CHECKED_STATES;
         int[] colors = new int[states.length];
         // Each color is composited over the surface color at an alpha: the activated color at
         // full strength for the first set, the on-surface color at 0.54 for the second and at
         // 0.38 for the last two.
         colors[0] = MaterialColors.layer(surfaceColor, activatedColor, 1.0F);
         colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54F);
         colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38F);
         colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38F);
         this.materialTintList = new ColorStateList(states, colors);
      }

      return this.materialTintList;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (this.useMaterialThemeColors) {
         // A tint that is already set, such as one read from attribute index 0, takes precedence
         // over the theme colors.
         if (CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
         }
      }
   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
      } else {
         // Turning the flag off clears the tint completely, including a tint that came from the
         // attributes.
         CompoundButtonCompat.setButtonTintList(this, (ColorStateList)null);
      }
   }
}
