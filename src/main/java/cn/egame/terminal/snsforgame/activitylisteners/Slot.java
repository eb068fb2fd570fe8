/*
 * Plain record that links to previous and next slots and holds a Fragment, numeric bounds and a
 * child list.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class Slot {
  int end;
  Slot next;
  Fragment owner;
  Slot prev;
  int size;
  int start;
  int min;
  int max;
  ArrayList children;
}
