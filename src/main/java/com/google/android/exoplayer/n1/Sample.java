package com.google.android.exoplayer.n1;

/**
 * One weighted sample held by SlidingPercentile, which reuses instances through its pool, so
 * every field is overwritten on reuse.
 */
class Sample {

  // order in which the sample was added
  public int index;
  // weight of the sample
  public int weight;
  // value of the sample
  public float value;

}
