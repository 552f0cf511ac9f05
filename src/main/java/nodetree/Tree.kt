package nodetree

/**
 * A tree whose nodes each hold a value. Paths of values are added from the root down; a step that
 * equals an existing child's value reuses that child.
 */
class Tree<T>(rootValue: T) {

    val root: TreeNode<T> = TreeNode(rootValue, null)

    fun addPath(path: List<T>) {
        var node = root
        path.forEach { value ->
            node = node.children.find { it.value == value } ?: TreeNode(value, node).also { node.children.add(it) }
        }
    }

    /** Every node, the root first, each parent before its children. */
    fun traverse(): Sequence<TreeNode<T>> = root.subtree()

    fun allNodes(): List<TreeNode<T>> = traverse().toList()

    /**
     * The nodes that pass [filter], in tree order; the subtree of a node that fails is skipped.
     */
    fun visibleNodes(filter: (TreeNode<T>) -> Boolean): Sequence<TreeNode<T>> = sequence {
        suspend fun SequenceScope<TreeNode<T>>.visit(node: TreeNode<T>) {
            if (!filter(node)) return
            yield(node)
            node.children.forEach { visit(it) }
        }
        visit(root)
    }

    /** A copy with its own nodes holding the same values. */
    fun copy(): Tree<T> {
        val tree = Tree(root.value)
        fun copyChildren(from: TreeNode<T>, to: TreeNode<T>) {
            from.children.forEach { child ->
                val node = TreeNode(child.value, to)
                to.children.add(node)
                copyChildren(child, node)
            }
        }
        copyChildren(root, tree.root)
        return tree
    }
}

class TreeNode<T>(var value: T, val parent: TreeNode<T>?) {

    val children: MutableList<TreeNode<T>> = mutableListOf()

    val isLeaf: Boolean get() = children.isEmpty()

    val isRoot: Boolean get() = parent == null

    /** 0 for the root, 1 for its children, and so on. */
    val depth: Int get() = parent?.let { it.depth + 1 } ?: 0

    internal fun subtree(): Sequence<TreeNode<T>> = sequence {
        yield(this@TreeNode)
        children.forEach { yieldAll(it.subtree()) }
    }

    /** All nodes below this one. */
    fun descendants(): Sequence<TreeNode<T>> = subtree().drop(1)

    /** The leaves below this node, or the node itself when it is a leaf. */
    fun leaves(): Sequence<TreeNode<T>> = subtree().filter { it.isLeaf }
}
