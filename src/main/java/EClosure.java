/**
 * Declares an empty final class with no members or behaviour.
 */
final class EClosure {
}
