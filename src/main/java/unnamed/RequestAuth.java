package unnamed;

/** Credentials a RequestClient signs requests with (TokenRequestAuth). */
public interface RequestAuth {
}
