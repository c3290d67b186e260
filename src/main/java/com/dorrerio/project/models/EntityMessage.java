package com.dorrerio.project.models;

/**
 * 实体消息
 */
public class EntityMessage {
}
