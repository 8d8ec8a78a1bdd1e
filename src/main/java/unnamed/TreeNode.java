package unnamed;

import java.util.ArrayList;

final class TreeNode {
    TreeNode next;
    TreeNode prev;
    BaseFragment item;
    ArrayList<BaseFragment> children;
    int count;
    int top;
    int bottom;
    int left;
    int right;
}
