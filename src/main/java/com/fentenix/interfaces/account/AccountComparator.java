/*
 * Orders Account objects newest first by their timeMillions parsed as a long, with null or
 * non-numeric values counting as 0.
 */
package com.fentenix.interfaces.account;

import java.io.Serializable;
import java.util.Comparator;

class AccountComparator implements Serializable, Comparator {
  public int compareAccounts(Account o1, Account o2) {
    long t1 = 0, t2 = 0;
    try {
      t1 = Long.parseLong(o1.getTimeMillions());
    } catch (Exception e) {
    }
    try {
      t2 = Long.parseLong(o2.getTimeMillions());
    } catch (Exception e) {
    }
    // Compares in reverse: t1=100 and t2=200 return 1, so o2 sorts ahead of o1.
    return t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return this.compareAccounts((Account) lhs, (Account) rhs);
  }
}
