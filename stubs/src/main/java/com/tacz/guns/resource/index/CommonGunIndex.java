// Stand-in for the TaCZ gun API's CommonGunIndex: a loaded gun's data; here its sort value.
package com.tacz.guns.resource.index;

public class CommonGunIndex {
    private final int sort;

    public CommonGunIndex(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }
}
