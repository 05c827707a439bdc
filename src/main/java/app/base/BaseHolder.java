package app.base;

import base.BaseActivity;

/**
 * Abstract subclass of {@link BaseActivity} that adds no members of its own.
 */
public abstract class BaseHolder extends BaseActivity {}
