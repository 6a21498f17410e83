package poc.bunnings.com.android;

/**
 * Has no body: Hilt refers to this type only to gather App's component dependencies.
 */
class App_ComponentTreeDeps {
}
