/*
 * Plain data node with next and prev links, a Fragment, a Fragment list and six int fields, and no
 * behavior.
 */
package unnamed;

import java.util.ArrayList;

import android.support.v4.app.Fragment;

final class TreeNode {
    TreeNode next;
    TreeNode prev;
    Fragment item;
    ArrayList<Fragment> children;
    int count;
    int top;
    int bottom;
    int left;
    int right;
}
