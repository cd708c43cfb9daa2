package com.google.android.exoplayer.n1;

import java.util.Comparator;

/**
 * Orders samples of z by value (field c).
 */
final class x implements Comparator<y> {

  @Override
  public int compare(y first, y second) {
    return Float.compare(first.c, second.c);
  }

}
