package controller;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Shader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** A color that may be complex: a shader, a color state list, or a plain color. */
public final class ComplexColor {
  public final Shader shader;
  public final ColorStateList colorStateList;
  public final int color;

  public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
    this.shader = shader;
    this.colorStateList = colorStateList;
    this.color = color;
  }

  /** Inflates a color resource: a &lt;selector&gt; gives its state list and default color. */
  public static ComplexColor inflate(Resources resources, int resId, Resources.Theme theme)
      throws XmlPullParserException, IOException {
    XmlResourceParser parser = resources.getXml(resId);
    int type;
    while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
      // skips to the root element
    }
    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }
    if (!"selector".equals(parser.getName())) {
      throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + parser.getName());
    }
    parser.close();
    ColorStateList colors = ColorStateList.createFromXml(resources, resources.getXml(resId), theme);
    return new ComplexColor(null, colors, colors.getDefaultColor());
  }
}
