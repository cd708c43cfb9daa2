package com.google.android.exoplayer.n1;

import java.util.Comparator;

/**
 * Orders samples of z by insertion order (field a).
 */
final class w implements Comparator<y> {

  @Override
  public int compare(y first, y second) {
    return Integer.compare(first.a, second.a);
  }

}
