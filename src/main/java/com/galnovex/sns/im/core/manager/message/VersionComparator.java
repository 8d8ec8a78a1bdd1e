/*
 * Orders message versions ascending, so the smallest queued version comes first in
 * messageVersionArray.
 */
package com.galnovex.sns.im.core.manager.message;

import java.util.Comparator;

class VersionComparator implements Comparator<Long> {

    final MessageVersionUpdater updater;

    VersionComparator(MessageVersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public int compare(Long lhs, Long rhs) {
        return lhs < rhs ? -1 : 1;
    }
}
