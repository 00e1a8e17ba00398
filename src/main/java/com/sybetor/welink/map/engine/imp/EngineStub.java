/*
 * Public class with no fields, constructors or methods.
 */
package com.sybetor.welink.map.engine.imp;

public class EngineStub {

}
