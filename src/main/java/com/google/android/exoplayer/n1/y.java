package com.google.android.exoplayer.n1;

/**
 * One weighted sample held by z; z reuses instances through its pool, so every field is
 * overwritten on reuse.
 */
class y {

  // order in which the sample was added
  public int a;
  // weight of the sample
  public int b;
  // value of the sample
  public float c;

}
