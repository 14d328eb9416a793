/*
 * Serves two roles chosen by constructor. The context constructor, used through the getInstance
 * singleton, fills the four Object fields with battery, network and storage trackers; the count
 * constructor fills them with collections. With any count other than 2, mGraph maps nodes to edge
 * lists that addNode and visit use for a depth-first dependency sort with cycle detection, and
 * mPool recycles ArrayLists through acquire and release. These methods cast the fields, so they
 * only work on an instance built that way.
 */
package tracker;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

public class ConstraintPool {

  public Object mVisited;
  public Object mGraph;
  public Object mPool;
  public Object mList;
  public static ConstraintPool sInstance;

  /**
   * Synchronized so concurrent first calls create one instance; later calls return it and ignore
   * their arguments.
   */
  public static synchronized ConstraintPool getInstance(Context context,
      TaskExecutor taskExecutor) {
    if (sInstance == null) {
      sInstance = new ConstraintPool(context, taskExecutor);
    }
    return sInstance;
  }

  public ConstraintPool(Context context, TaskExecutor taskExecutor) {
    // Only the application context is handed on, so the trackers never keep a shorter-lived
    // context alive.
    Context appContext = context.getApplicationContext();
    mPool = new BatteryChargingTracker(appContext, taskExecutor);
    mGraph = new BatteryNotLowTracker(appContext, taskExecutor);
    mList = new NetworkStateTracker(appContext, taskExecutor);
    mVisited = new StorageNotLowTracker(appContext, taskExecutor);
  }

  public ConstraintPool(int count) {
    if (count == 2) {
      mList = new androidx.collection.LongSparseArray<>();
      mPool = new androidx.collection.ArrayMap<>();
      mVisited = new androidx.collection.ArrayMap<>();
      mGraph = new SparseArray<>();
    } else {
      mPool = new Pools.SimplePool<ArrayList>(10);
      mList = new ArrayList<Object>();
      mVisited = new HashSet();
      mGraph = new SimpleArrayMap<Object, ArrayList<Object>>();
    }
  }


  // add a node to adjacency list
  public void addNode(Object node) {
    // Adds the node with a null edge list only when absent, so an existing node keeps its edges.
    if (!(((SimpleArrayMap) mGraph).indexOfKey(node) >= 0)) {
      ((SimpleArrayMap<Object, ArrayList<Object>>) mGraph).put(node, null);
    }
  }

  /**
   * Depth-first post-order: each node is appended to list after everything reachable through its
   * edges, so dependencies come first. hasSet holds the nodes on the current path, and meeting one
   * again means a cycle. With edges a to b and b to c, visiting a appends c, b, a.
   */
  public void visit(Object node, ArrayList list, HashSet hasSet) {

    if (list.contains(node)) return;
    if (hasSet.contains(node))
      throw new RuntimeException("This graph contains cyclic dependencies");

    hasSet.add(node);
    ArrayList<Object> edges = (ArrayList<Object>) ((SimpleArrayMap<Object, ArrayList<Object>>) mGraph).getOrDefault(node, null);
    if (edges != null) {
      for (int i = 0, size = edges.size(); i < size; i++) {
        Object edge = edges.get(i);
        visit(edge, list, hasSet);
      }
    }
    // Removed on the way out so a node reached again along another path is not taken for a cycle.
    hasSet.remove(node);
    list.add(node);
  }

  public ArrayList acquire() {
    ArrayList constraints = ((Pools.SimplePool<ArrayList>) mPool).acquire();
    // An empty pool yields null, so a fresh list is made.
    if (constraints == null) {
      constraints = new ArrayList<>();
    }
    return constraints;
  }

  public void release(ArrayList constraints) {
    // Cleared before pooling so the next acquire gets an empty list; SimplePool keeps at most 10
    // and throws if the same list is released twice while still pooled.
    constraints.clear();
    ((Pools.SimplePool<ArrayList>) mPool).release(constraints);
  }
}
