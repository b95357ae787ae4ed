package Chatting.buffer;

/**
 * Entry queued for each encrypted frame sent.
 */
final class Block {
}
