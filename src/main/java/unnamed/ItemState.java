package unnamed;

/** Epicenter of a fragment transition (support-v4 EpicenterView); held by ViewState. */
final class ItemState {
}
