/**
 * An entry of MenuCanvas's item list; the menu draws its entries from images.
 */
final class MenuItem {
}
