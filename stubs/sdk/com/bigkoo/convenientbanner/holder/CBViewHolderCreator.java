// Stand-in for the ConvenientBanner SDK, which can't be had here: makes a new page holder each
// time the banner needs a page view.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
