/*
 * A Serializable pair of a day number and a showing count; a new instance counts zero showings.
 */
package smo.edian.libs.widget.ui.splash;

import java.io.Serializable;

/**
 * How often one splash was shown on one day (days since the epoch), kept in DiskStore.
 */
public class SplashCount implements Serializable {
    public long day = 0;
    public int count = 0;
}
