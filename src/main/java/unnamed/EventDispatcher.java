package unnamed;

/** Analytics event side; shares the session state of AnalyticsFacade. */
final class EventDispatcher {
	SessionTracker sessionTracker;
}
